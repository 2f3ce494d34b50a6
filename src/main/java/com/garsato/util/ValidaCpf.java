package com.garsato.util;

public class ValidaCpf {
	
	/**
	 * A null argument throws before the try, and an empty one returns false.
	 */
	public static boolean isValido(String strCpf) {
		
		boolean cpfValid=false;
		
		if(!strCpf.isEmpty()){			
			
			try{
            String x;
            
    		int d1, d2;
            int digito1, digito2, resto;
            int digitoCPF;
            String nDigResult;
            // The loop uses every digit but the last two, so an 11-digit CPF gets weights 10..2
            // for d1 and 11..3 for d2. The length itself is never checked.
            d1 = d2 = 0;
            digito1 = digito2 = resto = 0;
            
             
            //Substitui os caracteres especificos do cpf(pontos e traço)
            x = strCpf.replace('.', ' ');
            x = x.replace('-', ' ');
             
            //Remove todos os caracteres de espacos do cpf
            x = x.replaceAll(" ", "");
             
            //Loop para calcular os digitos do CPF
            for (int nCount = 1; nCount < x.length() - 1; nCount++) {
                // A non-digit left after stripping throws NumberFormatException, which is caught
                // below and yields false.
                digitoCPF = Integer.valueOf(x.substring(nCount - 1, nCount)).intValue();
                 
                //Calculo do primeiro digito
                d1 = d1 + (11 - nCount) * digitoCPF;
                 
                //Calculo do segundo digito
                d2 = d2 + (12 - nCount) * digitoCPF;
            }
            
            
            //Primeiro resto da divisao por 11.
            resto = (d1 % 11);
                 
            //Se o resto for maior que 1, subtrai-se de 11 para encontro do primeiro Digito verificador
            if (resto < 2)
                digito1 = 0;
            else
                digito1 = 11 - resto;
            
            // The first check digit enters the second sum with weight 2. Example 111.444.777-35:
            // d1=162, remainder 8, digit 3; d2=198+6=204, remainder 6, digit 5.
            d2 += 2 * digito1;
            
            //Segundo resto da divisao por 11.
            resto = (d2 % 11);
             
            //Se o resto for maior que 1, subtrai-se de 11 para encontro do segundo Digito
            if (resto < 2)
                digito2 = 0;
            else
                digito2 = 11 - resto;
            
            //Digito verificador do CPF que esta sendo validado.
            String nDigVerific = x.substring(x.length()-2, x.length());
            
            //Concatena o valor dos digitos da variavel digito.
            nDigResult = String.valueOf(digito1) + String.valueOf(digito2);
            
            //Comparar o digito calculado com o digito verificador do cpf.
            return cpfValid = nDigVerific.equals(nDigResult);
         	}catch (Exception e){
         		System.err.println("Erro !" + e);
         	}
			
		}
		
		return cpfValid;
		
	}
	

}
